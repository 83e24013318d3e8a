/*
 * Record-mapped pairing of one template id with a list of AuthHandle entries, each bound through
 * its own @Relation code.
 */
package com.renvavex.hydrocarbon.tmpl.dto;

import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.Relation;

import java.util.List;

//权限涉及模版
@CarbonRecord("hgvbe6228")
public class AuthReSource {

  @Relation(273426710509953026L)
  private Long gTmplId;
  @Relation(273248396352724994L)
  private List<AuthHandle> authHandles;

  public Long getGTmplId() {
    return gTmplId;
  }

  public void setGTmplId(Long gTmplId) {
    this.gTmplId = gTmplId;
  }

  /**
   * Returns the stored list itself, so changes a caller makes to it show up in this object.
   */
  public List<AuthHandle> getAuthHandles() {
    return authHandles;
  }

  public void setAuthHandles(List<AuthHandle> authHandles) {
    this.authHandles = authHandles;
  }
}
