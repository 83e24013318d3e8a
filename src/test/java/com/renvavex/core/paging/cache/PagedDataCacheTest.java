/*
 * Checks that PagedDataCache still loads an earlier page after a request for a page past the end
 * of the data.
 */
package com.renvavex.core.paging.cache;

import static org.assertj.core.api.Assertions.assertThat;

import com.renvavex.carbon.common.PageParam;
import com.renvavex.core.query5.PagedQuery;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class PagedDataCacheTest {

    @Test
    void anEarlierPageLoadsAfterAPageBeyondTheData() {
        // The stubbed query serves 250 rows named r0 to r249, starting at the page's offset and
        // stopping at its maximum size.
        PagedDataCache<String> cache = new PagedDataCache<String>(null, new PagedQuery<String>() {
            @Override
            public List<String> queryPage(PageParam param) {
                List<String> items = new ArrayList<String>();
                for (int i = param.getOffSet(); i < 250 && items.size() < param.getMaxSize(); i++) {
                    items.add("r" + i);
                }
                return items;
            }

            @Override
            public Integer count() {
                return 250;
            }
        });
        // Page 20 lies past the 250 rows, so visit returns null.
        assertThat(cache.visit(20)).isNull();
        // Page 2 starts at r100 and holds 100 rows, so pages here hold 100 rows and are counted
        // from 1: (2 − 1) × 100 = 100.
        assertThat(cache.visit(2)).hasSize(100).startsWith("r100");
    }
}
