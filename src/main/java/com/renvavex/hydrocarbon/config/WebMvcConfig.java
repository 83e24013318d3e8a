package com.renvavex.hydrocarbon.config;

import com.renvavex.hydrocarbon.web.http.converter.JsonRequestConverter;
import com.renvavex.hydrocarbon.web.http.converter.ResponseJsonConverter;
import com.renvavex.hydrocarbon.web.interceptor.VisitLogInterceptor;
import com.renvavex.hydrocarbon.web.resolver.ApiUserArgumentResolver;
import com.renvavex.hydrocarbon.web.resolver.ClientIpArgumentResolver;
import com.renvavex.hydrocarbon.web.resolver.ClientTypeArgumentResolver;
import com.renvavex.hydrocarbon.web.resolver.PageInfoArgumentResolver;
import com.renvavex.hydrocarbon.web.resolver.ProgramTokenArgumentResolver;
import com.renvavex.hydrocarbon.web.resolver.RequestCriteriaArgumentResolver;
import com.renvavex.hydrocarbon.web.resolver.QueryParamsArgumentResolver;

import java.util.List;

import org.springframework.http.converter.ByteArrayHttpMessageConverter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.config.annotation.CorsRegistry;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

public class WebMvcConfig implements WebMvcConfigurer {

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // The interceptor is one shared instance that runs only for request paths under /v3/.
        registry.addInterceptor(new VisitLogInterceptor())
                .addPathPatterns("/v3/**");
    }

    @Override
    public void addArgumentResolvers(List<HandlerMethodArgumentResolver> argumentResolvers) {
        // Spring consults these custom resolvers after its built-in ones, so they apply only to
        // parameters the built-in resolvers do not claim.
        argumentResolvers.add(new PageInfoArgumentResolver());
        argumentResolvers.add(new ProgramTokenArgumentResolver());
        argumentResolvers.add(new QueryParamsArgumentResolver());
        argumentResolvers.add(new RequestCriteriaArgumentResolver());
        argumentResolvers.add(new ClientIpArgumentResolver());
        argumentResolvers.add(new ClientTypeArgumentResolver());
        argumentResolvers.add(new ApiUserArgumentResolver());
    }


    @Override
    public void configureMessageConverters(List<HttpMessageConverter<?>> converters) {
        // Fixed indexes 0 to 2 place these converters ahead of anything already in the list, so
        // the JSON request converter is tried first. Because the list is no longer empty, Spring
        // does not add its default converters.
        converters.add(0, new JsonRequestConverter());
        converters.add(1, new ResponseJsonConverter());
        converters.add(2, new ByteArrayHttpMessageConverter());
    }

    @Override
    public void addCorsMappings(CorsRegistry registry) {
        // With credentials allowed, the "*" origin pattern makes responses echo the caller's
        // origin instead of a literal "*". Browsers cache the preflight result for 3600 seconds,
        // and only the listed headers may be sent.
        registry.addMapping("/v3/**")
                .allowedOriginPatterns("*")
                .allowedMethods("POST","GET","PUT", "OPTIONS", "DELETE")
                .allowedHeaders("content-type", "hydrocarbon-token","hydrocarbon-client","hydrocarbon-program-token","program-token","x-requested-with").maxAge(3600L)
                .allowCredentials(true);
    }
}
