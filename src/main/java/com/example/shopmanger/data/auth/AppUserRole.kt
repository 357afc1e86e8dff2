/*
 * Lists the two roles AdminSecurityManager switches between and stores by name.
 */
package com.example.shopmanger.data.auth

enum class AppUserRole {
    ADMIN,
    SHOP_SALER
}
