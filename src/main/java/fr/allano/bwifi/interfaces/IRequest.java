package fr.allano.bwifi.interfaces;

import fr.allano.bwifi.model.ExceptionObj;
import fr.allano.bwifi.model.Response;

import java.io.Reader;
import java.net.HttpURLConnection;

public interface IRequest {

    /**
     * Callback 'onResult'
     * Executé une fois la requête réalisée
     *
     * @param response: si présent, contient le résultat de la requête
     */
    void onResult(Response response);

    /**
     * Callback 'onError'
     * Executé en cas d'erreur lors de la requête
     *
     * @param exceptionObj: détails de l'erreur
     */
    void onError(ExceptionObj exceptionObj);

    /**
     * Callback 'getResponse'
     *
     * @param pBufferedReader: buffer reader
     *
     * @return  : model objet de la réponse reçu par la requête
     */
    Response getResponse(Reader pBufferedReader, HttpURLConnection conn);
}
