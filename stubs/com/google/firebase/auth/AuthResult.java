// Stand-in for Firebase Auth: AuthResult (only a type argument).
package com.google.firebase.auth;

public interface AuthResult {
}
