/*
 * Holds the single PermissionChecker, created when this class is first initialized.
 */
package com.bramelio.wechatpay.plugin.permission;

final class PermissionCheckerHolder
{
  static final PermissionChecker INSTANCE = new PermissionChecker();
}
