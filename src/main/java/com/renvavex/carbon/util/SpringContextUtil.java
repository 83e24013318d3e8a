/*
 * Holds the ApplicationContext in a static field, so that static lookups can reach beans from code
 * the container does not manage. Either initialize or setApplicationContext sets that field,
 * whichever runs first. The getBean methods need the field to be set beforehand, or they throw
 * NullPointerException. Each lookup returns null instead of throwing when no bean fits.
 */
package com.renvavex.carbon.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationContextInitializer;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.stereotype.Component;

/**
 * Keeps the ApplicationContext, so that code outside the container can look up beans. Registered as
 * an initializer too (META-INF/spring.factories), so the context is kept before the first bean is made.
 */
@Component
public class SpringContextUtil implements ApplicationContextAware, ApplicationContextInitializer<ConfigurableApplicationContext> {

    /**
     * Shared by every caller, and overwritten by each later initialize or setApplicationContext
     * call.
     */
    private static ApplicationContext applicationContext;

    @Override
    public void initialize(ConfigurableApplicationContext context) {
        applicationContext = context;
    }

    @Override
    public void setApplicationContext(ApplicationContext context) {
        applicationContext = context;
    }

    /**
     * The bean of that name, or null when the context has none.
     */
    public static Object getBean(String name) {
        // Checking containsBean first avoids the NoSuchBeanDefinitionException that getBean throws
        // for an unknown name.
        return applicationContext.containsBean(name) ? applicationContext.getBean(name) : null;
    }

    /**
     * The bean of the type, or null when the context has none.
     */
    public static <T> T getBean(Class<T> type) {
        // getIfAvailable returns null when the context has no bean of the type.
        return applicationContext.getBeanProvider(type).getIfAvailable();
    }

    /**
     * The bean of that name when it is of the type, else null (a model's handler bean serves only the
     * function groups it implements).
     */
    public static <T> T getBean(String name, Class<T> type) {
        // A null name, an unknown name and a bean of another type all give null. isTypeMatch is
        // checked before getBean so that a mismatch does not end in
        // BeanNotOfRequiredTypeException.
        return name != null && applicationContext.containsBean(name) && applicationContext.isTypeMatch(name, type)
                ? applicationContext.getBean(name, type) : null;
    }

}
