/*
 * Sets the JVM default time zone once this configuration is built, and declares shared beans.
 * These are a primary transaction manager over the read-write data source from the injected
 * template factory, a rule resolver preloaded with relation criterion handlers and builders, a
 * criterion registry, a date utility that is skipped when another bean of that type exists, and a
 * captcha producer built from fixed properties. The transaction manager bean relies on the
 * injected factory field being set before its bean method runs.
 */
package com.renvavex.hydrocarbon.config;

import com.google.code.kaptcha.impl.DefaultKaptcha;
import com.google.code.kaptcha.util.Config;
import com.renvavex.carbon.jdbc.CarbonJdbcTemplateFactory;
import com.renvavex.hydrocarbon.bond.criterion.field.DefaultRuleResolver;
import com.renvavex.hydrocarbon.bond.criterion.operator.CriterionRegistry;
import com.renvavex.hydrocarbon.bond.date.DefaultDateUtils;
import com.renvavex.hydrocarbon.web.pojo.DirectRelationCriteriaBuilder;
import com.renvavex.hydrocarbon.web.pojo.DoubleHopRelationCriteriaBuilder;
import com.renvavex.hydrocarbon.web.pojo.ExcludeRe3RelationCriteriaBuilder;
import com.renvavex.hydrocarbon.web.pojo.RelationCriterionHandler;
import com.renvavex.hydrocarbon.web.pojo.TripleHopRelationCriteriaBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.transaction.PlatformTransactionManager;

@EnableScheduling
@Configuration
public class BeanCreaterConfig {

	@Resource(name = "carbonJdbcTemplateFactory")
	CarbonJdbcTemplateFactory carbonJdbcTemplateFactory;

	@PostConstruct
	public void setDefaultTimezone() {
		// This changes the default for the whole JVM, so every later date formatting or calendar
		// call without an explicit zone uses it. It runs only after this bean's injection
		// completes, so it happens later than some earlier bean creation.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
	}

	@Bean
	@Primary
	public PlatformTransactionManager dataSourceTransactionManager() {
		// Wrapping the same DataSource that the read-write template uses lets transactions cover
		// statements issued through that template. @Primary makes this manager the one chosen when
		// several PlatformTransactionManager beans exist.
		return new DataSourceTransactionManager(carbonJdbcTemplateFactory
				.getReadWriteJdbcTemplate().getJdbcTemplate().getDataSource());
	}

	@Bean
	public DefaultRuleResolver criteriaConverterFactoryImpl() {
		DefaultRuleResolver defaultRuleResolver = new DefaultRuleResolver();
		RelationCriterionHandler relationCriterionHandler = new RelationCriterionHandler();
		ExcludeRe3RelationCriteriaBuilder excludeRe3RelationCriteriaBuilder = new ExcludeRe3RelationCriteriaBuilder();
		DirectRelationCriteriaBuilder directRelationCriteriaBuilder = new DirectRelationCriteriaBuilder();
		TripleHopRelationCriteriaBuilder tripleHopRelationCriteriaBuilder = new TripleHopRelationCriteriaBuilder();
		DoubleHopRelationCriteriaBuilder doubleHopRelationCriteriaBuilder = new DoubleHopRelationCriteriaBuilder();
		// The list is raw-typed so the mixed handler and builder types can go into one addRules
		// call. They are handed over in the order they are added below.
		List list = new ArrayList<>();
		list.add(relationCriterionHandler);
		list.add(excludeRe3RelationCriteriaBuilder);
		list.add(directRelationCriteriaBuilder);
		list.add(tripleHopRelationCriteriaBuilder);
		list.add(doubleHopRelationCriteriaBuilder);
		defaultRuleResolver.addRules(list);
		return defaultRuleResolver;
	}

	@Bean
	public CriterionRegistry strucCriteriaConverterFactoryImpl() {
		return new CriterionRegistry();
	}

	/**
	 * 日期格式化工具类
	 */
	@Bean
	@ConditionalOnMissingBean(DefaultDateUtils.class)
	public DefaultDateUtils dateFormat() {
		return DefaultDateUtils.getInstance();
	}

	@Bean
	public DefaultKaptcha getDefaultKaptcha() {
		DefaultKaptcha defaultKaptcha = new DefaultKaptcha();
		// 配置
		Properties properties = new Properties();
		// The captcha image is 120x40 pixels with a bordered frame and blue text at font size 40.
		// It has five characters drawn from the character string below.
		properties.setProperty("kaptcha.border", "yes");
		properties.setProperty("kaptcha.border.color", "105,179,90");
		properties.setProperty("kaptcha.textproducer.font.color", "blue");
		properties.setProperty("kaptcha.image.width", "120");
		properties.setProperty("kaptcha.image.height", "40");
		properties.setProperty("kaptcha.textproducer.char.string", "AabcdDeE2345678GfFyYnMNmnpwWx");
		properties.setProperty("kaptcha.textproducer.font.size", "40");
		// The generated text is exposed under the session key "code" for code that checks the
		// submitted captcha.
		properties.setProperty("kaptcha.session.key", "code");
		properties.setProperty("kaptcha.textproducer.char.length", "5");
		properties.setProperty("kaptcha.textproducer.font.names", "宋体,楷体,微软雅黑");
		// The Config wraps the properties and must be set on the producer before it renders
		// images. Properties not set here keep kaptcha's defaults.
		Config config = new Config(properties);
		defaultKaptcha.setConfig(config);
		return defaultKaptcha;
	}
	
}
