package beldatec.capripol.Repositories;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

import beldatec.capripol.Framework;

/**
 * Repository to Implement basic CRUD operations for Framework Objects
 */
@Repository
public interface FrameworkRepository  extends JpaRepository<Framework, Long> {

    /**
     * Derived query on frameworkName; returns null when no framework has that name.
     */
    Framework findByFrameworkName(String frameworkName);
}
