/*
 * Configures web security. One filter chain opens the login and error pages to everyone and sends
 * every other request through form login first. A BCrypt encoder bean checks the stored hashes,
 * and /login is mapped straight to its view with no controller.
 */
package beldatec.capripol;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.web.servlet.config.annotation.ViewControllerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Form login at /login (view "login"); every other page needs a logged-in user. Passwords are
 * stored as BCrypt hashes, as AdminController writes them.
 */
@Configuration
public class WebSecurityConfig implements WebMvcConfigurer {

	@Bean
	public SecurityFilterChain filterChain(HttpSecurity http) throws Exception {
		// Matchers are tried in order, so the open paths come before anyRequest(). The true flag
		// on defaultSuccessUrl lands every successful login on /MainMenu, even when the login was
		// started from another page.
		http.authorizeRequests()
				.antMatchers("/login", "/error").permitAll()
				.anyRequest().authenticated()
				.and()
			.formLogin()
				.loginPage("/login")
				.defaultSuccessUrl("/MainMenu", true)
				.and()
			.logout()
				.permitAll();
		return http.build();
	}

	@Bean
	public BCryptPasswordEncoder passwordEncoder() {
		return new BCryptPasswordEncoder();
	}

	@Override
	public void addViewControllers(ViewControllerRegistry registry) {
		registry.addViewController("/login").setViewName("login");
	}
}
