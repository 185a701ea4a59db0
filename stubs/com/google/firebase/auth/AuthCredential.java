// Stand-in for Firebase Auth: AuthCredential (made by the FirebaseUI providers).
package com.google.firebase.auth;

public class AuthCredential {
}
