/*
 * Checks login and the rating arithmetic. One test drives real form login against the seeded admin
 * account and reads its stored roles. The other calls the repositories' rating queries inside a
 * transaction to show that each claim received adds its value to a user's rating.
 */
package beldatec.capripol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestBuilders.formLogin;
import static org.springframework.security.test.web.servlet.response.SecurityMockMvcResultMatchers.authenticated;
import static org.springframework.security.test.web.servlet.response.SecurityMockMvcResultMatchers.unauthenticated;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrlPattern;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

import javax.persistence.EntityManager;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.transaction.support.TransactionTemplate;

import beldatec.capripol.Repositories.FocusRepository;
import beldatec.capripol.Repositories.RoleRepository;
import beldatec.capripol.Repositories.SightingRepository;
import beldatec.capripol.Repositories.UserRepository;

class LoginAndRatingTest extends CapripolTest {
    @Autowired
    UserRepository userRepository;
    @Autowired
    SightingRepository sightingRepository;
    @Autowired
    FocusRepository focusRepository;
    @Autowired
    RoleRepository roleRepository;
    @Autowired
    TransactionTemplate transactionTemplate;
    @Autowired
    EntityManager entityManager;

    @Test
    void seededAdminLogsInAndAWrongPasswordIsTurnedAway() throws Exception {
        // Without a session, a protected page redirects to the login page, which resolves to its
        // JSP.
        mockMvc.perform(get("/MainMenu")).andExpect(redirectedUrlPattern("**/login"));
        mockMvc.perform(get("/login")).andExpect(forwardedUrl("/WEB-INF/jsp/login.jsp"));
        // The successful login carries the single authority Admin, built from the role name by
        // UserDetailsServiceImpl, and lands on /MainMenu as the filter chain forces.
        mockMvc.perform(formLogin().user("admin").password("admin"))
                .andExpect(authenticated().withUsername("admin").withAuthorities(List.of(new SimpleGrantedAuthority("Admin"))))
                .andExpect(redirectedUrl("/MainMenu"));
        // A wrong password stays unauthenticated and goes back to /login?error.
        mockMvc.perform(formLogin().user("admin").password("wrong"))
                .andExpect(unauthenticated())
                .andExpect(redirectedUrl("/login?error"));
        List<Role> roles = roleRepository.findByUserID(userRepository.findByUserName("admin").getUserId());
        assertEquals(List.of("Admin"), roles.stream().map(Role::getName).toList());
    }

    @Test
    void ratingIsBasePlusClaimsReceivedAndAClaimIsWorthATenthOfTheClaimersRating() throws Exception {
        fixture();
        // As in a request, the procedures run with an open EntityManager.
        transactionTemplate.executeWithoutResult(status -> {
            User ann = userRepository.findByUserName("t_ann");
            User bob = userRepository.findByUserName("t_bob");
            Focus focus = focusRepository.findByFocusName("t_focus");
            // compareTo is used instead of equals, because BigDecimal.equals also compares scale,
            // so 1 and 1.00 would differ. With no claims received, ann's rating equals her base of
            // 1.
            assertEquals(0, BigDecimal.ONE.compareTo(userRepository.getUserRating(BigDecimal.ONE, ann.getUserId(), focus.getFocusId())));
            BigDecimal value = sightingRepository.getSightingValue(BigDecimal.ONE, bob.getUserId(), focus.getFocusId());
            // A claim by bob, whose rating is 1, is worth 0.1.
            assertEquals(0, new BigDecimal("0.1").compareTo(value));
            for (int i = 0; i < 2; i++) {
                sightingRepository.save(new Sighting(focus, LocalDateTime.now(), null, bob, BigDecimal.ONE, "peer", value, ann));
            }
            // flush writes both sightings, so the query below sees them within the same
            // transaction.
            entityManager.flush();
            // 1 + 2 × 0.1 = 1.2.
            assertEquals(0, new BigDecimal("1.2").compareTo(userRepository.getUserRating(BigDecimal.ONE, ann.getUserId(), focus.getFocusId())));
        });
    }
}
