package com.garvador.ctt.activities;

/**
 * Logs a registered user in.
 */
public class LoginActivity extends CommonActivity {
}
