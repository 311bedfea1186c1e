package com.example.horrormod.client;

/**
 * Phases in rising order of threat, read by the overlay and the renderer; INACTIVE hides both.
 */
public enum WeW1919Phase {
    INACTIVE,
    WATCHING,
    AGGRESSIVE,
    LETHAL
}
