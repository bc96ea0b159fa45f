/*
 * Declares an empty final class in this package with no members.
 */
package com.garvavo.modernage2.controllers;

public final class AuthController$$ExternalSyntheticBackport0 {}
