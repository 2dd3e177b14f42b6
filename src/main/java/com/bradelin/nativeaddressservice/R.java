package com.bradelin.nativeaddressservice;

public final class R {
  private R() {}
}
