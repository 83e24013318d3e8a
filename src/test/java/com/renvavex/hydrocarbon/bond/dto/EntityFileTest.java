/*
 * Checks that EntityFile's JSON text from toString has a base object and keeps the icon and
 * thumbnail keys, with null values, when the FileInfo has neither.
 */
package com.renvavex.hydrocarbon.bond.dto;

import static org.assertj.core.api.Assertions.assertThat;

import com.renvavex.carbon.common.BytesInfoVO;
import com.renvavex.carbon.common.FileInfo;

import org.junit.jupiter.api.Test;

class EntityFileTest {

    @Test
    void fileWithoutIconAndThumbnailWritesThemAsNull() {
        EntityFile file = new EntityFile(new FileInfo(new BytesInfoVO("M1", "42", "a.txt", "txt", 1.0), null, null));
        assertThat(file.toString()).contains("\"base\":{").contains("\"icon\":null").contains("\"thn\":null");
    }
}
