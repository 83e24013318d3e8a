/*
 * Supplies a model's constants as ModelPath values built from the entries of its structure
 * container in MetadataFacade. Each child node becomes one path, using its key twice plus its ids;
 * a null entry list yields null rather than an empty collection.
 */
package com.renvavex.core.service.relation;

import com.renvavex.carbonmodel.constant.ModelPath;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.schema.node.ChildNode;
import com.renvavex.core.service.ConstantProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class RelationServiceImpl implements ConstantProvider {
    @Override
    public final Collection<ModelPath> listConstants(String modelCode) {
        Collection<ChildNode> result = MetadataFacade.newFacade().getStructureContainer(modelCode).getEntryList();
        // A null structure container would throw before this check is reached.
        if (result == null) {
            return null;
        } else {
            Collection<ModelPath> constants = new ArrayList();
            Iterator iterator = result.iterator();

            while(iterator.hasNext()) {
                ChildNode key = (ChildNode)iterator.next();
                ModelPath path = new ModelPath(modelCode, key.getKey(), key.getKey(), key.getIds());
                constants.add(path);
            }

            return constants;
        }
    }
}
