/*
 * Base for template DTOs: a Long id with a string twin, a title and a tip, plus string constants
 * that name button actions, field group kinds and display modes. setId keeps idStr in step with
 * id, and idStr has no public setter. The constants and idStr are marked to stay out of fastjson
 * output, while id is written as a string.
 */
package com.renvavex.hydrocarbon.tmpl.dto;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.ToStringSerializer;

public class TmplBase {

  /**
   * ToStringSerializer writes the id to JSON as a string, so 123 becomes "123".
   */
  @JSONField(serializeUsing = ToStringSerializer.class)
  private Long id;
  
  /**
   * Starts as null, the same value an uninitialized field would hold.
   */
  private String tip = null;

  
  /**
   * Only setId writes this field, through the private setIdStr, so it always matches the last id
   * given to setId; setId(42L) leaves "42" here.
   */
  @JSONField(serialize=false)
  private String idStr;

  private String title;


  /**
   * Button action keys run from BUTTON_QUERY through BUTTON_SELECTADD. Each is a static final
   * String set from a literal, so it is a compile-time constant copied into the classes that use
   * it, and a changed value reaches them only when they are recompiled.
   */
  @JSONField(serialize=false)
  public static final String BUTTON_QUERY = "query";
  
  @JSONField(serialize=false)
  public static final String BUTTON_BATCHDELETE = "batchDelete";
  
  @JSONField(serialize=false)
  public static final String BUTTON_SINGLEDELETE = "singleDelete";
  
  @JSONField(serialize=false)
  public static final String BUTTON_CUSTOMDETAIL = "customDetail";
  
  @JSONField(serialize=false)
  public static final String BUTTON_DTMPLCUSTOMEDIT = "dtmplCustomEdit";
  
  @JSONField(serialize=false)
  public static final String BUTTON_DTMPLCUSTOMADD = "dtmplCustomAdd";
		  
  @JSONField(serialize=false)
  public static final String BUTTON_DETAIL = "detail";
  
  @JSONField(serialize=false)
  public static final String BUTTON_DTMPLEDIT = "dtmplEdit";
  
  @JSONField(serialize=false)
  public static final String BUTTON_DTMPLADD = "dtmplAdd";
		  
  @JSONField(serialize=false)
  public static final String BUTTON_EXPORLTMPLTEXCEL = "exportLtmplExcel";
  
  @JSONField(serialize=false)
  public static final String BUTTON_COPY = "copy";
  
  @JSONField(serialize=false)
  public static final String BUTTON_EXPORTDTMPLEXCEL = "exportDtmplExcel";
  
  @JSONField(serialize=false)
  public static final String BUTTON_IMPORTLTMPLEXCEL = "importLtmplExcel";
  
  @JSONField(serialize=false)
  public static final String BUTTON_IMPORTDTMPLEXCEL = "importDtmplExcel";
  
  @JSONField(serialize=false)
  public static final String BUTTON_DTMPLREFRESH = "dtmplRefresh";
  
  @JSONField(serialize=false)
  public static final String BUTTON_LTMPLREFRESH = "ltmplRefresh";
  
  @JSONField(serialize=false)
  public static final String BUTTON_STATREFRESH = "statRefresh";
  
  @JSONField(serialize=false)
  public static final String BUTTON_ANALYSIS = "analysis";
  
  @JSONField(serialize=false)
  public static final String BUTTON_DRILLING = "drilling";
  
  @JSONField(serialize=false)
  public static final String BUTTON_SHOWCHART = "showChart";
  
  @JSONField(serialize=false)
  public static final String BUTTON_FUSIONMODE = "fusionMode";
  
  @JSONField(serialize=false)
  public static final String BUTTON_HISTORY = "history"; 
  
  @JSONField(serialize=false)
  public static final String BUTTON_DTMPLSAVE = "dtmplSave";
  
  @JSONField(serialize=false)
  public static final String BUTTON_ROWADD = "rowAdd";

  @JSONField(serialize=false)
  public static final String BUTTON_ROWEDIT = "rowEdit";  
  
  @JSONField(serialize=false)
  public static final String BUTTON_RESTAT = "reStat";

  @JSONField(serialize = false)
  public static final String BUTTON_SELECTADD = "selectAdd";
  
  /**
   * Three field group kind names, excluded from JSON like the button keys.
   */
  @JSONField(serialize=false)
  public static final String FIELDGROUP_RELATION = "relation";
  
  @JSONField(serialize=false)
  public static final String FIELDGROUP_EMBED = "embed";
  
  @JSONField(serialize=false)
  public static final String FIELDGROUP_FIELDGROUP = "fieldGroup";
  
  /**
   * Six display setting names; like the other constants, they are compile-time strings kept out of
   * JSON.
   */
  @JSONField(serialize=false)
  public static final String DISPLAYCONFIG_NONDATANONDISPLAYED = "nonDataNonDisplayed";
  
  @JSONField(serialize=false)
  public static final String DISPLAYCONFIG_DISPLAYED = "displayed";
  
  @JSONField(serialize=false)
  public static final String DISPLAYCONFIG_FOLDED = "folded";
  
  @JSONField(serialize=false)
  public static final String DISPLAYCONFIG_UNFOLD = "unfold";
  
  @JSONField(serialize=false)
  public static final String DISPLAYCONFIG_LISTVIEW = "listview";
  
  @JSONField(serialize=false)
  public static final String DISPLAYCONFIG_TABLEVIEW = "tableview";

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
    // A null id leaves idStr null as well.
    setIdStr(id == null ? null : id.toString());
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * Null until setId receives a non-null id.
   */
  public String getIdStr() {
    return idStr;
  }

  /**
   * Private, so idStr cannot drift from id through any other setter.
   */
  private void setIdStr(String idStr) {
    this.idStr = idStr;
  }

  public String getTip() {
    return tip;
  }

  public void setTip(String tip) {
    this.tip = tip;
  }


}
