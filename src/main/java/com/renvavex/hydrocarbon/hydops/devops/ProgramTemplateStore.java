/*
 * Contract for saving a program template and loading one by package and template code.
 */
package com.renvavex.hydrocarbon.hydops.devops;

import com.renvavex.hydrocarbon.hydops.dto.ProgramTmpl;

public interface ProgramTemplateStore{

    boolean saveTemplate(ProgramTmpl tmplData) throws Exception;
    ProgramTmpl loadTemplate(String ppkgcode, String tmplCode);
}
