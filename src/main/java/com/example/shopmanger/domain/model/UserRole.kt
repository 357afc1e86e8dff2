/*
 * Lists the three roles a user can be given.
 */
package com.example.shopmanger.domain.model

enum class UserRole {
    OWNER, MANAGER, STAFF
}
