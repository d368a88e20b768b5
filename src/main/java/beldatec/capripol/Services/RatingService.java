/*
 * Spring service that stores the RatingRepository passed to its only constructor, which Spring can
 * inject without @Autowired.
 */
package beldatec.capripol.Services;

import org.springframework.stereotype.Service;

import beldatec.capripol.Repositories.RatingRepository;

@Service
public class RatingService {
    private RatingRepository ratingRepository;

    public RatingService(RatingRepository ratingRepository) {
        this.ratingRepository = ratingRepository;
    }
}
