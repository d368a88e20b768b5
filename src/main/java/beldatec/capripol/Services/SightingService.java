/*
 * Spring service that receives the SightingRepository through its constructor and keeps it in a
 * private field.
 */
package beldatec.capripol.Services;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import beldatec.capripol.Repositories.SightingRepository;

@Service
public class SightingService {
    private SightingRepository sightingRepository;

    @Autowired
    public SightingService(SightingRepository sightingRepository) { this.sightingRepository = sightingRepository;
    }


}
