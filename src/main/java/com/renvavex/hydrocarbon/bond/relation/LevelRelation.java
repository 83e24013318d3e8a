/*
 * Holds up to four level names for a relation, either parsed from a "->" chain or given directly.
 * hasLevel2 can be overridden by subclasses, and getLevel2FieldGroup resolves the second level's
 * name against the default MetaCache.
 */
package com.renvavex.hydrocarbon.bond.relation;

import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;
import com.renvavex.hydrocarbon.bond.meta.MetaCache;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LevelRelation {

    private static Logger logger = LoggerFactory.getLogger(LevelRelation.class);

    private String level1Name;

    private String level2Name;

    private String level3Name;

    private String level4Name;

    private static String SEPARATOR ="->";

    /**
     * A null name leaves all levels null. A chain with fewer than four parts logs an error and
     * sets nothing; for example "a->b" leaves level 1 null. Parts after the fourth are ignored
     * here. String.split drops trailing empty strings, so "a->b->c->" counts as three parts.
     */
    public LevelRelation(String relationName) {
        if(relationName==null){
            return;
        }
        if(relationName.contains(SEPARATOR)){
            String[] parts=relationName.split(SEPARATOR);
            if(parts.length<4){
                logger.error("Error value:{}",relationName);
                return;
            }
            this.level1Name = parts[0];
            this.level2Name = parts[1];
            this.level3Name = parts[2];
            this.level4Name = parts[3];
        }else{
            this.level1Name =relationName;
        }
    }
    /**
     * Only level 1 is checked: blank or null throws, and the other levels may be null.
     */
    public LevelRelation(String level1RelationName, String level2RelationName, String level3RelationName, String level4RelationName) {
        boolean valid=true;
        if(StringHelper.isBlank(level1RelationName)) {
            valid=false;
        }
        if(!valid) {
            throw new RuntimeException("level1RelationNames can not be null");
        }
        this.level1Name = level1RelationName;
        this.level2Name = level2RelationName;
        this.level3Name = level3RelationName;
        this.level4Name = level4RelationName;
    }

    public final String getLevel1Name() {
        return this.level1Name;
    }

    private String getLevel2Name() {return this.level2Name;}

    public final String getLevel3Name() {return this.level3Name;}

    public final String getLevel4Name() {return this.level4Name;}

    /**
     * Not final, so FullLevelRelation can hide level 2 when a fifth level exists.
     */
    public boolean hasLevel2() {return this.level2Name!=null;}

    /**
     * Looked up on each call; gives null when there is no second level.
     */
    public final MStrucFieldGroupVO getLevel2FieldGroup() {
        if(this.level2Name!=null) {
            return MetaCache.getDefaultInstance().getFieldGroup(this.level2Name);
        }else {
            return null;
        }
    }

    private static void noop() {}
}
