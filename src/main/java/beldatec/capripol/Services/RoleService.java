package beldatec.capripol.Services;

import java.util.HashSet;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import beldatec.capripol.Repositories.RoleRepository;
import beldatec.capripol.Role;

/**
 * Class to Implement Access Methods for the Role Repository
 */
@Service
public class RoleService {
    /**
     * Field injection; the repository is set by Spring after construction.
     */
    @Autowired
    RoleRepository roleRepository;

    //Looks up roles by name, skipping names that have no role.
    public Set<Role> findRoles (String[] roles){
        // Duplicate names give one role, since the HashSet keeps each role once by its equals.
        Set <Role> roleList = new HashSet<>();
        for (String roleString : roles){
            Role role = roleRepository.findByRoleName(roleString);
            if (role != null){
                roleList.add(role);
            }
        }
        return roleList;
    }
}
