/* Stand-in for the China Mobile MM billing native library: empty, so that System.loadLibrary("megjb") succeeds. */
