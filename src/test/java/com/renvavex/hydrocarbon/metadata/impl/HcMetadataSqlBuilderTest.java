/*
 * Checks the SQL insert statements the metadata builder makes, and how its saves to a file on disk
 * keep or drop earlier keys. The second test reads back the saved book through MetadataStore after
 * each save.
 */
package com.renvavex.hydrocarbon.metadata.impl;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carboncore.jdbc.MetadataStore;
import com.renvavex.hydrocarbon.metadata.dto.HCMetadata;
import com.valnoza.aftersale.OperationRequest;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HcMetadataSqlBuilderTest {

    private static HCMetadata meta(String key, long createTime) {
        // Every entry has id 9001, program 77, null content, order 3 and description "rules"; only
        // the key and create time change.
        return new HCMetadata(9001L, key, 77L, new Date(createTime), null, 3, "rules");
    }

    @Test
    void oneInsertPerEntryWithParametersInColumnOrder() {
        HcMetadataSqlBuilder b = new HcMetadataSqlBuilder(77L);
        // An empty list gives null, not an empty collection.
        assertThat(b.buildStatements(Collections.emptyList())).isNull();

        List<OperationRequest> ops = new ArrayList<>(b.buildStatements(List.of(meta("k1", 0L), meta("k2", 0L))));
        assertThat(ops).hasSize(2);
        OperationRequest op = ops.get(0);
        assertThat(op.getCommand())
                .isEqualTo("insert into t_hc_metadata ( id,key,program_code,create_time,content,c_order,description ) values(?,?,?,?,?,?,?)");
        List<Object> args = op.getArgs();
        assertThat(args).hasSize(7);
        assertThat(args.get(0)).isEqualTo(9001L);
        assertThat(args.get(1)).isEqualTo("k1");
        assertThat(args.get(2)).isEqualTo(77L);
        // The create time is passed as a formatted string with milliseconds, not as a Date. Only
        // the format is checked, since the digits depend on the time zone.
        assertThat((String) args.get(3)).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}");
        assertThat(args.get(4)).isNull();
        assertThat(args.get(5)).isEqualTo(3);
        assertThat(args.get(6)).isEqualTo("rules");
    }

    @Test
    void savingToFileKeepsOnlyTheCurrentKeyOnceTheBookIsFull(@TempDir Path dir) {
        String path = dir.toString();
        HcMetadataSqlBuilder b = new HcMetadataSqlBuilder(77L);
        // With keepCount 3, the first two saves keep adding keys, and the third leaves only its
        // own key in the book.
        b.setKeepCount(3);
        save(b, path, "k1", 1000L);
        save(b, path, "k2", 2000L);
        assertThat(book(path).keySet()).containsExactlyInAnyOrder("k1", "k2");
        save(b, path, "k3", 3000L);
        assertThat(book(path).keySet()).containsExactly("k3");

        HcMetadataSqlBuilder d = new HcMetadataSqlBuilder(77L);
        // A new builder with its default keep count, saving into the same book, also leaves only
        // its own key k4.
        save(d, path, "k4", 4000L);
        assertThat(book(path).keySet()).containsExactly("k4");
        // withMetadatas returns the builder itself even for an empty list, and saving with no
        // entries then returns false.
        assertThat(d.withMetadatas(Collections.emptyList())).isSameAs(d);
        assertThat(d.saveToFile(path)).isFalse();
    }

    private static void save(HcMetadataSqlBuilder b, String path, String key, long createTime) {
        b.withMetadatas(List.of(meta(key, createTime)));
        assertThat(b.saveToFile(path)).isTrue();
    }

    private static JSONObject book(String path) {
        // Reads the book as JSON from the file named by HcMetadataSqlBuilder.fileName in the given
        // directory.
        return MetadataStore.loadJson(path, HcMetadataSqlBuilder.fileName);
    }
}
