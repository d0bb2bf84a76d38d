/*
 * Checks whether the host app's manifest declares four network and phone permissions, and whether
 * a channel code is in the supported list, which holds only "13". One shared instance comes from a
 * holder class, which creates it when the holder is first used.
 */
package com.bramelio.wechatpay.plugin.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Iterator;

public final class PermissionChecker
{
  private ArrayList requiredPermissions = null;

  private ArrayList supportedChannels = null;

  public PermissionChecker()
  {
    this.requiredPermissions = new ArrayList();
    this.supportedChannels = new ArrayList();
    this.requiredPermissions.add("android.permission.INTERNET");
    this.requiredPermissions.add("android.permission.ACCESS_NETWORK_STATE");
    this.requiredPermissions.add("android.permission.READ_PHONE_STATE");
    this.requiredPermissions.add("android.permission.ACCESS_WIFI_STATE");
    this.supportedChannels.add("13");
  }

  public static PermissionChecker getInstance()
  {
    return PermissionCheckerHolder.INSTANCE;
  }

  /**
   * Counts, case-insensitively, how many required permissions appear among those the package
   * declares; the result is true only when all four match. Any exception, such as a failed package
   * lookup or a null permission array, gives false.
   */
  public final boolean hasRequiredPermissions(Context context)
  {
    try
    {
      String[] requestedPermissions = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
      Iterator iterator = this.requiredPermissions.iterator();
      int found = 0;
      while (iterator.hasNext())
      {
        String required = (String)iterator.next();
        for (String requested : requestedPermissions)
        {
          if (requested.equalsIgnoreCase(required))
          {
            found++;
            // Stops at the first match so duplicates in the declared list count once for each
            // required permission.
            break;
          }
        }
      }
      return found == this.requiredPermissions.size();
    }
    catch (Exception exception)
    {
    }
    return false;
  }

  public final boolean isSupported(String channel)
  {
    // Exact, case-sensitive match against the list.
    return this.supportedChannels.contains(channel);
  }
}
