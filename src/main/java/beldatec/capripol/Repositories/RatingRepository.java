package beldatec.capripol.Repositories;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

import beldatec.capripol.Rating;

/**
 * Repository to Implement basic CRUD operations for rating Objects
 */
@Repository
public interface RatingRepository extends JpaRepository<Rating, Long> {
}
