/*
 * An exception type with only a fixed expired-session message and no other data.
 */
package app.rendara.domain.auth

class SessionExpiredException : Exception("Your session has expired")
