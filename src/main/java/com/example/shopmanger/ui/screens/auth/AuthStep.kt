/*
 * Enumerates the stages an authentication flow can be in.
 */
package com.example.shopmanger.ui.screens.auth

enum class AuthStep { EMAIL_INPUT, OTP_VERIFY, REGISTER_TRIAL, EMAIL_PASSWORD }
