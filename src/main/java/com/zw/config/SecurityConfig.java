/*
 * Builds one filter chain: CSRF is off, the WeChat notify path is open, and every other request
 * needs a user signed in by form login or HTTP Basic. Users come from UserService by username, and
 * passwords are checked through a delegating encoder.
 */
package com.zw.config;

import com.zw.platform.basic.service.UserService;
import com.zw.platform.domain.core.UserLdap;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.Customizer;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.crypto.factory.PasswordEncoderFactories;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.SecurityFilterChain;

/**
 * Form and HTTP Basic sign-in against the users kept in MariaDB; WeChat Pay's callback is open.
 */
@Configuration
public class SecurityConfig {

    @Bean
    public SecurityFilterChain filterChain(HttpSecurity http) throws Exception {
        // With CSRF off, outside callers can POST without a token.
        http.csrf().disable()
                .authorizeRequests(auth -> auth.antMatchers("/m/billing/wechat/notify").permitAll()
                        .anyRequest().authenticated())
                .formLogin(Customizer.withDefaults())
                .httpBasic(Customizer.withDefaults());
        return http.build();
    }

    @Bean
    public UserDetailsService userDetailsService(UserService userService) {
        return username -> {
            UserLdap user = userService.getUserByUsername(username);
            if (user == null) {
                // Throwing here makes Spring Security report a failed sign-in.
                throw new UsernameNotFoundException(username);
            }
            // Null authorities become an empty list. For example, "ROLE_A,ROLE_B" gives two
            // authorities.
            String authorities = StringUtils.defaultString(user.getAuthorities());
            // The stored password is passed on unchanged, so it must carry the encoder's {id}
            // prefix, such as {bcrypt}.
            return User.withUsername(username).password(user.getPassword())
                    .authorities(AuthorityUtils.commaSeparatedStringToAuthorityList(authorities)).build();
        };
    }

    @Bean
    public PasswordEncoder passwordEncoder() {
        // Picks the encoder from the {id} prefix of the stored hash.
        return PasswordEncoderFactories.createDelegatingPasswordEncoder();
    }
}
