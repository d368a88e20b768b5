/*
 * Connects stored users to Spring Security's form login. During login Spring calls
 * loadUserByUsername, which looks the user up by name and turns each system role name into a
 * granted authority. It returns a Security user whose stored hash the BCrypt encoder bean compares
 * with the typed password.
 */
package beldatec.capripol.Services;

import java.util.HashSet;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import beldatec.capripol.Repositories.UserRepository;
import beldatec.capripol.Role;
import beldatec.capripol.User;

/**
 * Loads a user for Spring Security by username, with the stored BCrypt hash and the user's system
 * roles as its authorities.
 */
@Service
public class UserDetailsServiceImpl implements UserDetailsService {
    @Autowired
    private UserRepository userRepository;

    @Override
    @Transactional(readOnly = true)
    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
        User user = userRepository.findByUserName(username);
        if (user == null) {
            // A UserDetailsService must throw for an unknown name rather than return null; Spring
            // Security then treats the attempt as a failed login.
            throw new UsernameNotFoundException(username);
        }
        // A set drops repeated role names. For the seeded admin it ends up holding just Admin, as
        // LoginAndRatingTest checks.
        Set<GrantedAuthority> authorities = new HashSet<>();
        for (Role role : user.getSystemRoles()) {
            authorities.add(new SimpleGrantedAuthority(role.getName()));
        }
        // The name is fully qualified because the program's own User class is imported in this
        // file.
        return new org.springframework.security.core.userdetails.User(user.getUsername(), user.getPassword(), authorities);
    }
}
