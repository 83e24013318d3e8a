/*
 * Extends the four-level relation with levels five to seven, taken from a "->" chain of at least
 * seven parts or from explicit names. Once a fifth level exists, hasLevel2 reports false whatever
 * the parent holds. Field groups are looked up by name in the default MetaCache.
 */
package com.renvavex.hydrocarbon.bond.relation;

import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;
import com.renvavex.hydrocarbon.bond.meta.MetaCache;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FullLevelRelation extends LevelRelation {

    private static Logger logger = LoggerFactory.getLogger(FullLevelRelation.class);

    private String level5Name;

    private String level6Name;

    private String level7Name;

    /**
     * The parent fills levels 1–4 first. Example: "a->b->c->d->e->f->g" gives level 5 "e", 6 "f"
     * and 7 "g". With 4 to 6 parts, levels 1–4 are set and an error is logged here, leaving 5–7
     * null. A name without "->" sets only level 1.
     */
    public FullLevelRelation(String relationName) {
        super(relationName);
        if(relationName.contains("->")){
            String[] parts=relationName.split("->");
            if(parts.length>=7){
                this.level5Name = parts[4];
                this.level6Name = parts[5];
                this.level7Name = parts[6];
            }else{
                logger.error("Error value:{}",relationName);
            }
        }
    }

    public final boolean hasLevel5() {return this.level5Name!=null;}

    /**
     * A relation with a fifth level never reports a second level, even if level2Name is set.
     */
    @Override
    public final boolean hasLevel2() {
        if(hasLevel5()){
            return false;
        }else{
            return super.hasLevel2();
        }
    }

    /**
     * The parent throws a RuntimeException when level 1 is blank; levels 2–7 may be null.
     */
    public FullLevelRelation(String level1RelationName, String level2RelationName, String level3RelationName, String level4RelationName, String level5RelationName, String level6RelationName, String level7RelationName) {
        super(level1RelationName, level2RelationName,level3RelationName, level4RelationName);
        this.level5Name = level5RelationName;
        this.level6Name = level6RelationName;
        this.level7Name = level7RelationName;
    }

    private String getLevel5Name() {return this.level5Name;}

    public final String getLevel6Name() {return this.level6Name;}

    public final String getLevel7Name() {return this.level7Name;}

    /**
     * Looked up on each call; gives null when there is no fifth level.
     */
    public final MStrucFieldGroupVO getLevel5FieldGroup() {
        if(this.level5Name!=null) {
            return MetaCache.getDefaultInstance().getFieldGroup(this.level5Name);
        }else {
            return null;
        }
    }
}
