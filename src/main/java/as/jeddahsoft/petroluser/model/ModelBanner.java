/*
 * An empty type with no fields or methods.
 */
package as.jeddahsoft.petroluser.model;

public class ModelBanner {
}
