/*
 * Builds a read-only CompositeHandle from encoded tree text and also serves as a
 * ThumbnailProvider. As a provider it accepts attributes whose second value is KET in any letter
 * case. The list constructor decodes leaf holders from each JSON text, merges those that share a
 * model code, replays them into a ModelBuilder and keeps the model it builds. The no-argument
 * constructor leaves the model null.
 */
package com.renvavex.core.query.sql.record.loader;

import com.renvavex.core.codec.TreeJsonCodec;
import com.renvavex.core.dao.model.Attribute2;
import com.renvavex.core.u.change.ChangeItem;
import com.renvavex.core.query.result.CompositeHandle;
import com.renvavex.core.attribute.BytesDbAttribute;
import com.renvavex.core.query.result.node.ModelRecordCache;
import com.renvavex.core.thumbnail.ThumbnailProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.StringUtils;

public class ModelLoader implements ThumbnailProvider {

    private CompositeHandle model;

    public final CompositeHandle getModel() {
        return model;
    }

    public ModelLoader(){
        model = null;
    }

    /**
     * Decodes a single encoded tree and keeps the model it builds.
     */
    private ModelLoader(String source){
        model = null;
        model = TreeJsonCodec.decodeTree(source).buildModel();
    }

    public ModelLoader(List<String> fileJsons){
        this(null, fileJsons);
    }

    private ModelLoader(String sourcePath, List<String> fileJsons){
        model = null;
        List<ModelRecordCache> holders = null;
        // fileJsons must hold at least one text, and the first must decode to at least one leaf,
        // because get(0) throws on an empty list.
        String json = fileJsons.get(0);
        holders = TreeJsonCodec.decodeLeafTrees(json);
        // The root name and the record code, taken from the first leaf's model code, both come
        // from the first text only.
        String pathName = TreeJsonCodec.decodeRootName(json);
        String recordCode = holders.get(0).getModelCode();
        Map<String,ModelRecordCache> leafHolders = new HashMap<>();
        holders.forEach(leaf->leafHolders.put(leaf.getModelCode(), leaf));
        List<ModelRecordCache> childHolders;
        // later files are merged into the leaves of the first one
        for(int i=1;i<fileJsons.size();i++){
            // A later text that decodes to null is skipped.
            if((childHolders = TreeJsonCodec.decodeLeafTrees(fileJsons.get(i)))!=null){
                childHolders.forEach(leaf->{
                    ModelRecordCache exists = null;
                    if((exists = leafHolders.get(leaf.getModelCode()))!=null){
                        exists.merge(leaf);
                    } else {
                        leafHolders.put(leaf.getModelCode(), leaf);
                    }
                });
            }
        }
        ModelBuilder builder = new ModelBuilder(pathName,recordCode);
        // Leaves are replayed in HashMap order, not file order: plain codes as single cells, and
        // each group key as one addRows call with that group's aliased attributes.
        leafHolders.values().forEach(leaf->{
            leaf.getPlainCodes().forEach(code->{
                builder.addCell(leaf.getAttribute(code));
            });
            leaf.getGroupKeys().forEach(key->{
                List<ChangeItem> tuple = new ArrayList<>();
                leaf.getGroupCodes(key).forEach(code->tuple.add(leaf.getAliasAttribute(code)));
                builder.addRows(key,tuple);
            });
        });
        model = builder.buildModel();
    }

    @Override
    public boolean isSupported(BytesDbAttribute posAttribute) {
        if(posAttribute == null){
            return false;
        }
        String format = posAttribute.getSecondValue();
        if(!StringUtils.isEmpty(format)){
            // For example "ket" and "Ket" both match; a null or empty second value is rejected
            // before the comparison.
            if("KET".equals(format.toUpperCase())){
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean accepts(BytesDbAttribute posAttribute) {
        return isSupported(posAttribute);
    }

    @Override
    public Collection<Attribute2> createIcons(String dirPath, String dirCode, String dirName, String cellName, BytesDbAttribute posAttribute) {
        return emptyRecords();
    }

    private static Collection<Attribute2> emptyRecords() {
        return null;
    }

    @Override
    public Collection<Attribute2> createThumbnails(String dirPath, String dirCode, String dirName, String cellName, BytesDbAttribute posAttribute) {
        return emptyRecords();
    }
}
