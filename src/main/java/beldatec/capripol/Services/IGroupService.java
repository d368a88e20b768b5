/*
 * Contract for finding a group by ID and saving one.
 */
package beldatec.capripol.Services;

import java.util.Optional;

import beldatec.capripol.Group;

public interface IGroupService {

    Optional<Group> findByID (Long id);
    void saveGroup (Group group);

}
