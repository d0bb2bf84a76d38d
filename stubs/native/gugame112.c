/* Stand-in for the Guda billing module's native library: empty, so that System.loadLibrary("gugame112") succeeds. */
