/*
 * Mutable holder pairing a name and an Integer id with a SelectConfig; the constructor sets all
 * three, each setter replaces one, and none of them checks for null.
 */
package com.renvavex.hydrocarbon.tmpl;

import com.renvavex.hydrocarbon.tmpl.dto.config.SelectConfig;

public final class SelectedTmpl {
  
  private String name;
  /**
   * An Integer, unlike the Long ids that TmplRegistry uses as its map keys.
   */
  private Integer id;
  
  private SelectConfig selectConfig;

  public SelectedTmpl(final String name, final Integer id, final SelectConfig selectConfig) 
  {
    this.name = name;
    this.id = id;
    this.selectConfig = selectConfig;
  }
  
  public final String getName() {
    return name;
  }

  public final void setName(final String name) {
    this.name = name;
  }
  
  public final Integer getId() {
    return id;
  }

  public final void setId(final Integer id) {
    this.id = id;
  }

  public final SelectConfig getSelectConfig() {
    return selectConfig;
  }

  public final void setSelectConfig(final SelectConfig selectConfig) {
    this.selectConfig = selectConfig;
  }

}
