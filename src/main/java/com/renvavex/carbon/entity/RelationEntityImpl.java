/*
 * Relation entity that passes the relation name to its parent and also keeps its own title and a
 * dotted path built from the parent's path.
 */
package com.renvavex.carbon.entity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RelationEntityImpl extends FreeRelationEntityImpl implements RelationEntity {

    private static Logger logger = LoggerFactory.getLogger(RelationEntityImpl.class);

    private String titlePath;

    private String title;

    public String getTitle() {
        return title;
    }

    public RelationEntityImpl(String parentTitlePath, String title, String relationName) {

        super(relationName);
        if(parentTitlePath == null
                || title == null){
            throw new RuntimeException("构造函数之参数NULL指针异常");
        }
        // Joins the two with a dot: parent "order.items" and title "sku" give "order.items.sku".
        // The null check above runs only after super(relationName) has already run.
        this.titlePath = parentTitlePath + "." + title;
        this.title = title;

    }

    @Override
    public void setEntity(Entity entity) {
        super.setEntity(entity);
    }

    public String getTitlePath() {
        return this.titlePath;
    }
}
