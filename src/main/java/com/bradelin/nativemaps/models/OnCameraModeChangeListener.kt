/*
 * Callback contract that hands an implementer both the previous and the new CameraMode.
 */
package com.bradelin.nativemaps.models

interface OnCameraModeChangeListener {
    fun onCameraModeChanged(oldCameraMode: CameraMode, newCameraMode: CameraMode)
}
