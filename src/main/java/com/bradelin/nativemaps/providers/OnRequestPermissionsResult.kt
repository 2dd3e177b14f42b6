package com.bradelin.nativemaps.providers

/**
 * Interface for handling the result of a permission request.
 *
 * This callback interface is used to notify when a permission request has been completed
 * and whether the permission was granted or denied.
 */
interface OnRequestPermissionsResult {
	/**
	 * Called when a permission request has been completed.
	 *
	 * @param granted Whether the permission was granted (true) or denied (false).
	 */
	fun onPermissionResult(granted: Boolean)
}
