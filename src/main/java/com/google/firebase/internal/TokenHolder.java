/*
 * Wraps one string token so that holders compare equal, hash alike and print by that token alone.
 */
package com.google.firebase.internal;

import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

/**
 * Container for a token; equality and hash code are based on the token.
 */
public final class TokenHolder {

  private String token;

  public TokenHolder(String token) {
    this.token = token;
  }

  @Override
  public boolean equals(Object object) {
    if (!(object instanceof TokenHolder)) {
      return false;
    }
    TokenHolder other = (TokenHolder) object;
    // Objects.equal counts two null tokens as equal, so holders built with null match each other.
    return Objects.equal(token, other.token);
  }

  @Override
  public int hashCode() {
    // Hashing a one-element array accepts a null token and stays consistent with equals.
    return Arrays.hashCode(new Object[] { token });
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(this)
        .add("token", token)
        .toString();
  }
}
