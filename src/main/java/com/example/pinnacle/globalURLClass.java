package com.example.pinnacle;

/**
 * Holds the server's base address for every screen. Script names are joined straight onto it, so
 * it ends with "/".
 */
public class globalURLClass {

    private static globalURLClass instance;
    private String data = "http://localhost:8080/";

    public static synchronized globalURLClass getInstance() {
        if (instance == null) {
            instance = new globalURLClass();
        }
        return instance;
    }

    public String getData() {
        return data;
    }
}
