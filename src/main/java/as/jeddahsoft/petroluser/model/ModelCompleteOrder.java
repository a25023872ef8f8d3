/*
 * Declares an empty class with no fields, methods or Gson mappings, so its instances carry no
 * data.
 */
package as.jeddahsoft.petroluser.model;

public class ModelCompleteOrder {

}
