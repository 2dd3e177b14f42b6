/** Stand-in for React Native's NoSuchKeyException: thrown when a typed getter reads a missing key. */
package com.facebook.react.bridge;

public class NoSuchKeyException extends RuntimeException {
  public NoSuchKeyException(String name) {
    super(name);
  }
}
