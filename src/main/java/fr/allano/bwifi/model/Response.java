/*
 * Base result type holding a session cookie that defaults to empty rather than null; toString
 * always reports success.
 */
package fr.allano.bwifi.model;

/**
 * \brief generic response
 */
public class Response {

    public String cookieSession = "";

    public Response() {
    }

    public Response(String pCookieSession) {
        cookieSession   = pCookieSession;
    }

    @Override
    public String toString() {
        return "[(Response) message : 'Result OK']";
    }
}
