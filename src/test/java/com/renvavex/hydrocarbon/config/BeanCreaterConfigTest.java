/*
 * Boots the whole application on a random port and checks three settings its configuration makes:
 * the JVM's default time zone, the data source of the primary transaction manager, and the captcha
 * producer's text and image size.
 */
package com.renvavex.hydrocarbon.config;

import static org.assertj.core.api.Assertions.assertThat;

import com.google.code.kaptcha.impl.DefaultKaptcha;
import com.renvavex.carbon.jdbc.CarbonJdbcTemplateFactory;
import com.renvavex.hydrocarbon.converter.v2.TmplConverterApplication;

import java.util.TimeZone;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.PlatformTransactionManager;

@SpringBootTest(classes = TmplConverterApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class BeanCreaterConfigTest {

    @Autowired
    private PlatformTransactionManager transactionManager;

    @Autowired
    private CarbonJdbcTemplateFactory carbonJdbcTemplateFactory;

    @Autowired
    private DefaultKaptcha kaptcha;

    @Test
    void setsUpTimezoneTransactionsAndKaptcha() {
        // The default time zone is JVM-wide, so once the context is up it holds for every test in
        // the same JVM.
        assertThat(TimeZone.getDefault().getID()).isEqualTo("Asia/Shanghai");
        // the primary transaction manager runs on the read-write connection of the carbon store
        assertThat(((DataSourceTransactionManager) transactionManager).getDataSource())
                .isSameAs(carbonJdbcTemplateFactory.getReadWriteJdbcTemplate().getJdbcTemplate().getDataSource());
        String text = kaptcha.createText();
        // The text is random, so only its length and its alphabet are checked. The image drawn
        // from that text must be 120 pixels wide.
        assertThat(text).hasSize(5).matches("[AabcdDeE2345678GfFyYnMNmnpwWx]{5}");
        assertThat(kaptcha.createImage(text).getWidth()).isEqualTo(120);
    }
}
