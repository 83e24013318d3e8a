/*
 * Turns a program's CA metadata entries into SQL that replaces the program's rows in
 * t_ca_metadata, after first copying those rows into t_ca_metadata_history. The program code is
 * set once at construction, and getFileName names ca-metadata.carbon.
 */
package com.renvavex.hydrocarbon.metadata.impl;

import com.valnoza.aftersale.OperationRequest;
import com.renvavex.carbon.util.BaseTypeTransformUtil;
import com.renvavex.carboncore.metadata.AbstractMetadataSaver;
import com.renvavex.hydrocarbon.metadata.dto.CAMetadata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CaMetadataSqlBuilder extends AbstractMetadataSaver<CAMetadata> {

    public CaMetadataSqlBuilder(Long programCode){
        this.setProgramCode(programCode);
    }

    private static String fileName = "ca-metadata.carbon";

    @Override
    public final Collection<OperationRequest> buildStatements(List<CAMetadata> list) {
        // Order matters: rows are copied to history before the delete, so the previous version
        // survives. An empty list still yields the copy and the delete, leaving the program with
        // no CA rows. A null list throws NullPointerException at the loop.
        List<OperationRequest> sqls = new ArrayList<>();
        sqls.add(new OperationRequest("insert into t_ca_metadata_history  select  id,program_code,create_time,version," +
                "type,label,content,c_order,description,component_code from t_ca_metadata where program_code=?",new Object[]{this.getProgramCode()}));
        sqls.add(new OperationRequest
                ("delete  from t_ca_metadata where program_code=?",
                        new Object[]{this.getProgramCode()}));
        for (CAMetadata r : list) {
            // Nine parameters in the order of the insert's column list. The delete and history
            // copy use the builder's program code, but each inserted row carries its entry's own
            // program code.
            Object[] params = new Object[9];
            params[0] = r.getId();
            params[1] = r.getProgramCode();
            params[2] = r.getType();
            params[3] =r.getLabel();
            params[4] = BaseTypeTransformUtil.converToTimestampString(r.getCreateTime());
            params[5] = r.getVersion();
            params[6] = r.getContent();
            params[7] = r.getC_order();
            params[8]=r.getDescription();
            sqls.add(new OperationRequest(
                            "insert into t_ca_metadata ( id,program_code,type,label,create_time,version,content,c_order,description" +
                                    " ) values(?,?,?,?,?,?,?,?,?)",
                            params));
        }
        return sqls;
    }


    @Override
    public final String getFileName(){return fileName; }

}
