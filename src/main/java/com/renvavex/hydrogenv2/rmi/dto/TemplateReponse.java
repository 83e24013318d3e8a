/*
 * Adds the built template text to the common flag and message; it stays null when the answer has
 * none.
 */
package com.renvavex.hydrogenv2.rmi.dto;

/**
 * Answer of the template builder: the built template text.
 */
public class TemplateReponse extends MBaseResponse {

    private String template;

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

}
