/*
 * Stand-in for the Jmix framework, which no registry here serves: the interface that every
 * enhanced entity implements.
 */
package io.jmix.core;

import java.io.Serializable;

public interface Entity extends Serializable {

    EntityEntry __getEntityEntry();

    void __copyEntityEntry();
}
