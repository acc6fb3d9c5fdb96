/*
 * Defines factories that build an entity from creation arguments and say which type strings they
 * handle. The nested producer walks the config entries in order, picks for each the first factory
 * whose buildsType accepts the entry's type, and collects what it creates. An entry with no
 * matching factory, or whose factory throws, is logged and skipped, so the result can be shorter
 * than the input.
 */
package com.galmetro.rosetta;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public interface TypedEntityFactory<TypedEntity, CreationArgs> {
  
  public TypedEntity create(CreationArgs creationArgs);
  
  public boolean buildsType(String type);
  
  public static final class TypedEntityProducer<TypedEntity> {
    
    private static final Logger log = LoggerFactory.getLogger(TypedEntityProducer.class);
       
    public <CreationArgs extends TypedConfigEntry, TypedEntityFactoryType extends TypedEntityFactory<? extends TypedEntity, CreationArgs>> List<TypedEntity> produceTypedEntities(
        List<TypedEntityFactoryType> factories,
        List<CreationArgs> creationArgs
        ) {
      
      List<TypedEntity> typedEntities = new ArrayList<>();
          
      // For each config locate a factory.
      for( CreationArgs creationArg : creationArgs ) {
        // Factory order matters: when several accept a type, only the earliest in the list is
        // used.
        factories.stream()
          .filter(factory -> {
            return factory.buildsType(creationArg.getType());
          })
          .findFirst()
            .map(factory -> {
              
              log.trace(
                  "Using factory {} to create entity {} of type {} with config of type {}", 
                  factory.getClass().getName(),
                  creationArg.getName(),
                  creationArg.getType(),
                  creationArg.getClass().getSimpleName()
                  );
              
              try {
                // Make our entity
                return factory.create(creationArg);
                
              } 
              
              catch( Exception ex ) {
                log.warn("Factory {} failed to create entity {} of type {}",
                    factory.getClass().getName(),
                    creationArg.getName(),
                    creationArg.getType(),
                    ex
                    );
                // Returning null makes map yield an empty Optional, so the else branch below also
                // runs and logs a missing-factory warning after this one.
                return null;
              }
            })
              .ifPresentOrElse(entity -> {
                log.debug("Created entity {} of type {} ({})",
                    creationArg.getName(),
                    creationArg.getType(),
                    entity.getClass().getSimpleName());
                
                // Add the entity to the list.
                typedEntities.add(entity);
              },
              () -> {
                log.warn("Failed to locate factory for entity {} of type {}",
                    creationArg.getName(),
                    creationArg.getType());
              });
      }
      
      // Entities appear in the same order as their config entries.
      return typedEntities;
    }
  }
}
