/*
 * Keeps one shared Users object in a static field, created empty when the class loads.
 */
package com.example.login;

import com.example.entity.Users;

/**
 * The signed-in user, shared by the settings screens and the map.
 */
public class Login {
	public static Users user = new Users();
}
