/*
 * Request methods that execute sends to doGet, doPost or doDelete.
 */
package com.renvavex.hydrocarbon.rmi;

public enum HttpReqType {
    GET,
    POST,
    DELETE;
}
