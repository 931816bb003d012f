package fr.allano.bwifi.model;

/**
 * \brief response to login request
 */
public class Login extends Response{
}
